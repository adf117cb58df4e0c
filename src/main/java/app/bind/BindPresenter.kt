package app.bind

class BindPresenter : BindView
